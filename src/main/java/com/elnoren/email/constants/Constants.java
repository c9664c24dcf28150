package com.elnoren.email.constants;

/**
 * The mail module's constants under the name the batch editing screen uses; see
 * com.elnoren.email.config.AppConstants.
 */
public class Constants extends com.elnoren.email.config.AppConstants {
}
