/*
 * An empty marker class whose instances carry no data, only their type.
 */
package com.ixsazo.yxchat.master.event;

public class ExitEvent {
}
