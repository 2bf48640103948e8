// Stand-in for the push library's notification message (the real library needs its maker's push
// servers); named by GTIntentService only, never produced here.
package com.igexin.sdk.message;

/**
 * A notification shown by the push service.
 */
public class GTNotificationMessage {
}
