package com.xiaomi.mitv.phone.assistant.homepage.views;

/**
 * Empty class with no fields, methods or behavior of its own.
 */
public class Placeholder {

}
