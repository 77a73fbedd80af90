/*
 * Gives the component's R.string ids short names so other classes read them from one place.
 */
package com.norrovex.socialcore;

/**
 * The social component's message strings.
 */
final class ResourceStrings {
    static final int error_platform_type = R.string.error_platform_type;
    static final int error_action_type = R.string.error_action_type;

    private ResourceStrings() {
    }
}
