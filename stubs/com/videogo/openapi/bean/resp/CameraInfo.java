// Stand-in for the EZVIZ camera SDK's resp.CameraInfo: a camera record from the cloud.
package com.videogo.openapi.bean.resp;

public class CameraInfo {
}
