package com.smart.scan.homepage.tutorial.data;

import com.smart.scan.library.annotation.NotProguard;

/**
 * The tutorial list from the app server.
 */
@NotProguard
public class TutorialInfoData {
}
