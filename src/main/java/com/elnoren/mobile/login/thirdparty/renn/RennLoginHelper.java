/*
 * Empty package-private class; it declares no fields or methods.
 */
package com.elnoren.mobile.login.thirdparty.renn;

class RennLoginHelper {

}
