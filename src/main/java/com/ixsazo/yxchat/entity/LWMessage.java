package com.ixsazo.yxchat.entity;

/**
 * A location message. Only named as the parameter type of the chat adapter's location handler,
 * which does not read it yet, so it carries no data.
 */
public class LWMessage {
}
