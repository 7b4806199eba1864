// Stand-in for Meizu push (com.meizu.cloud.pushsdk): a push status report.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
}
