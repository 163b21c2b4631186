/*
 * Empty marker class whose type alone carries meaning when it is used as an event.
 */
package com.dorrirex.luck.ui.my.event;

public class LoginSuccessEvent {
}
