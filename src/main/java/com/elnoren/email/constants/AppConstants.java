package com.elnoren.email.constants;

/**
 * The mail module's constants and account under the name these files use; see
 * com.elnoren.email.config.AppConstants.
 */
public class AppConstants extends com.elnoren.email.config.AppConstants {
}
