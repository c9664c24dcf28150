package com.elnoren.mobile.group.ui;

/**
 * It is empty.
 * 
 */
class Placeholder {

}
