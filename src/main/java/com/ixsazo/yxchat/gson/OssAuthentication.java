package com.ixsazo.yxchat.gson;

/**
 * Answer of the OSS credentials request (HttpService.get), read without the usual envelope.
 */
public class OssAuthentication {
}
