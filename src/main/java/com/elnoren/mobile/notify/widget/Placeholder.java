package com.elnoren.mobile.notify.widget;

/*package*/
class Placeholder {}
