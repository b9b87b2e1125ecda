/*
 * Base holder of per-environment settings. The host, storage, analytics and tracking fields start
 * null and are filled by each subclass constructor, while the API paths are final and the same in
 * every phase. AppConfig keeps one instance and exposes its fields through static getters.
 */
package com.linecorp.conference;

abstract class EnvironmentConfig {

    /**
     * Set by the constructors of AlphaConfig, BetaConfig, RcConfig and RealConfig.
     */
    ChannelType channelType = null;
    String serverUrl = null;
    String obsUrl = null;
    String analyticsHost = null;
    String analyticsSecureHost = null;
    String analyticsScreenName = null;
    String gaTrackingId = null;
    /**
     * Not final and set by no constructor; AppConfig.setCachedValue writes it at runtime.
     */
    String cachedValue;

    // CONFERENCE API Path
    final String guestPath = "/v1/guest";
    final String guestDeletePath = "/v1/guest/delete";
    final String migrateFromGuestPath = "/v1/migrate_from_guest";
    final String guestProfilePath = "/v1/guest/profile";
    final String profilesPath = "/v1/profiles";
    final String displayNamePath = "/v1/guest/profile/display_name";
    final String refreshTokenPath = "/v1/guest/access_token/refresh";

    final String roomsPath = "/v1/rooms";
    final String changeRoomsPath = "/v1/change_rooms";
    final String changeRoomsAndMembersPath = "/v1/change_rooms_and_members";
    /**
     * Paths containing %s are String.format templates; formatting roomJoinPath with "abc" gives
     * "/v1/room/abc/join".
     */
    final String roomPathTemplate = "/v1/room/%s";
    /**
     * roomPathTemplate and roomDetailPath hold the same string, while roomPath is the bare
     * collection path.
     */
    final String roomPath = "/v1/room";
    final String roomInvitePath = "/v1/room/%s/invite";
    final String roomJoinPath = "/v1/room/%s/join";
    final String roomDetailPath = "/v1/room/%s";
    final String roomNamePath = "/v1/room/%s/name";
    final String roomMembersPath = "/v1/room/%s/members";
    final String roomHistoryPath = "/v1/room/history/%s";
    final String invitationRoomPath = "/v1/invitation/room/%s";
    final String invitationUrlPath = "/v1/invitation/url";
    final String invitationUsePath = "/v1/invitation/%s/use";
    final String invitationPath = "/v1/invitation/%s";
    final String ivtRoomAcceptPath = "/v1/invitation/ivt_room/%s/accept";
    final String requestGroupCallPath = "/v1/room/%s/request_group_call";
    final String pushRegisterPath = "/v1/push_token/register";
    final String pushDeregisterPath = "/v1/push_token/deregister";
    final String notificationSettingsPath = "/v1/settings/notification";

    final String roomDeclinePath = "/v1/room/%s/decline";
    final String roomAcceptPath = "/v1/room/%s/accept";
    /**
     * Takes two arguments in order: the first %s follows /room/ and the second follows /member/.
     */
    final String addFriendPath = "/v1/room/%s/member/%s/add_friend";
    final String metadataPath = "/v1/metadata";

    /**
     * These paths and rootPathTemplate have no /v1 prefix.
     */
    final String cfGroupPath = "/r/cf/g/%s";
    final String cfPresentPath = "/r/cf/p/%s";
    final String rootPathTemplate = "/%s";

    final String serviceName = "popcorn";
    final String debugTicketPath = "/debug/ticket";
    /**
     * Defaults to false; AlphaConfig and RcConfig set it true, and BetaConfig inherits true from
     * AlphaConfig.
     */
    boolean testMode = false;

}
