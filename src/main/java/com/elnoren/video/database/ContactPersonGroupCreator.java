package com.elnoren.video.database;

/**
 * Names the log tag of the play records.
 */
class ContactPersonGroupCreator {
}
