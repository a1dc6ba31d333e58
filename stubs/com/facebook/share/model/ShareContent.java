// Stand-in for the Facebook SDK's ShareContent: the common type of what the share dialogs show.
package com.facebook.share.model;

public abstract class ShareContent {
}
