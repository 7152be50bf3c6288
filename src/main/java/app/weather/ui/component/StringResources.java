/*
 * Gathers string resource ids from the generated R class under one class the base activities
 * reference. Each constant holds the same int as its R.string field, so turning it into text still
 * needs a Context.
 */
package app.weather.ui.component;

import weather.solar.weatherchannel.live.R;

/**
 * String resource ids of the permission and network prompts of the base activities.
 */
public final class StringResources {
    private StringResources() {
    }

    public static final int app_base_permission_msg_allow_location_explain = R.string.app_base_permission_msg_allow_location_explain;
    public static final int app_base_permission_msg_allow_location_explain_jump = R.string.app_base_permission_msg_allow_location_explain_jump;
    public static final int app_base_permission_msg_network_unavailable = R.string.app_base_permission_msg_network_unavailable;
    public static final int app_base_permission_msg_open_location_service = R.string.app_base_permission_msg_open_location_service;
    public static final int app_name = R.string.app_name;
}
