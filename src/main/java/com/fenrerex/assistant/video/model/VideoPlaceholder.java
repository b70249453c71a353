/*
 * An empty type with no fields or methods of its own.
 */
package com.fenrerex.assistant.video.model;

public class VideoPlaceholder {
}
