package com.elnoren.fanya.aphone.receiver;

/**
 * 占位用
 */
class PlaceholderReceiver {
}
