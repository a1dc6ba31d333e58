/*
 * Holds device details and turns them into JSON strings. Callers fill a Deviceinfo through its
 * setters and wrap it in a GameInfo. They then ask for either the full device record or just the
 * did, each as a standalone JSON string. A null Deviceinfo or any null field becomes an empty
 * string rather than a missing key, so the output always has the same keys.
 */
package com.obvator.glolib.sdk.init.model;

import org.json.JSONObject;

public class GameInfo {
    public Deviceinfo deviceinfo;

    public GameInfo(Deviceinfo deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    /**
     * Nests the whole device record under "deviceinfo". For example, a device with only did "d1"
     * set gives
     * {"deviceinfo":{"isp":"","osversion":"","clientid":"","clientid_hash":"","did":"d1","tdid":""}}.
     */
    public String getDeviceinfoJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceinfo", deviceinfo == null ? "" : deviceinfo.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns only the did, wrapped as {"did":"..."}. If there is no Deviceinfo or no did, the value is "".
     */
    public String getDidJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("did", deviceinfo == null || deviceinfo.did == null ? "" : deviceinfo.did);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    public static class Deviceinfo {
        String isp;
        String osversion;
        String clientid;
        String clientid_hash;
        String did;
        String tdid;

        public void setOsversion(String osversion) {
            this.osversion = osversion;
        }

        public void setClientid(String clientid) {
            this.clientid = clientid;
        }

        public void setClientid_hash(String clientid_hash) {
            this.clientid_hash = clientid_hash;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setIsp(String isp) {
            this.isp = isp;
        }

        public void setTdid(String tdid) {
            this.tdid = tdid;
        }

        /**
         * Builds a fresh JSONObject on each call, with all six keys present. Any unset field is
         * written as "" instead of being left out.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("isp", isp == null ? "" : isp);
                jsonObject.put("osversion", osversion == null ? "" : osversion);
                jsonObject.put("clientid", clientid == null ? "" : clientid);
                jsonObject.put("clientid_hash", clientid_hash == null ? "" : clientid_hash);
                jsonObject.put("did", did == null ? "" : did);
                jsonObject.put("tdid", tdid == null ? "" : tdid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

}
