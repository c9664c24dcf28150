package com.elnoren.video.config;

/**
 * The video settings under the name the chapter pages use; all of them stand in AppConfig.
 */
public class VideoConfig extends AppConfig {
}
