/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer: UnitySendMessage prints each message as
 * "UnitySendMessage obj method msg" and keeps it in messages, where tests and the example read it.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /** Every message sent, as "obj method msg", in order. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        String line = obj + " " + method + " " + msg;
        messages.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
