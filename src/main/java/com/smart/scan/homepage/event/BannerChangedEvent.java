package com.smart.scan.homepage.event;

/**
 * Posted on the EventBus when a new home configuration has been stored.
 */
public class BannerChangedEvent {
}
