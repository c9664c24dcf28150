/*
 * Two fixed menu id arrays. The full array is the basic array with menu_cloud_data inserted as the
 * second entry.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.email.R;

public class ContactMenuIds {
    public static final int[] menuIdsBasic = {R.id.menu_add_friend, R.id.menu_open_chat, R.id.menu_show_info, R.id.menu_set_name, R.id.menu_set_top, R.id.menu_move_group};
    public static final int[] menuIdsFull = {R.id.menu_add_friend, R.id.menu_cloud_data, R.id.menu_open_chat, R.id.menu_show_info, R.id.menu_set_name, R.id.menu_set_top, R.id.menu_move_group};
}
