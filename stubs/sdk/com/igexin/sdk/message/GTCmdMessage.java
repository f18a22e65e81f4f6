// Stand-in for the GeTui push SDK's GTCmdMessage: the result of a push command; the app reads nothing from it.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
