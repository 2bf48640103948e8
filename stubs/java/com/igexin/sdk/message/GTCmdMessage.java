// Stand-in for the push library's command result (the real library needs its maker's push
// servers); named by GTIntentService only, never produced here.
package com.igexin.sdk.message;

/**
 * The result of a push command.
 */
public class GTCmdMessage {
}
