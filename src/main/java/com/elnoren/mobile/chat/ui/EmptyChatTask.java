/*
 * Declares an AsyncTaskBase subclass that adds no members of its own.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.task.AsyncTaskBase;

final class EmptyChatTask extends AsyncTaskBase {
}
