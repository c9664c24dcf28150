// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: the settings of a group
// being created.
package com.hyphenate.chat;

public class EMGroupOptions {
    public int maxUsers = 200;
}
