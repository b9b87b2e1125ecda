/*
 * Holds the settings of one server phase: per-instance values such as the server URL, channel,
 * analytics hosts and app name, which start as null until assigned, beside fixed relative request
 * paths. Paths holding %s are templates for a single value; the rest are used as they stand.
 */
package com.linecorp.conference;

abstract class PhaseConfig {

    String serverUrl;
    ServerChannel environment;
    String overrideUrl;
    String obsUrl;
    String gaHost;
    String gaSecureHost;
    String appName;
    String analyticsId;

    final String guestPath = "/v1/guest";
    final String guestDeletePath = "/v1/guest/delete";
    final String migrateGuestPath = "/v1/migrate_from_guest";
    final String guestProfilePath = "/v1/guest/profile";
    final String profilesPath = "/v1/profiles";
    final String profileDisplayNamePath = "/v1/guest/profile/display_name";
    final String refreshTokenPath = "/v1/guest/access_token/refresh";
    final String roomsPath = "/v1/rooms";
    final String changeRoomsPath = "/v1/change_rooms";
    final String changeRoomsAndMembersPath = "/v1/change_rooms_and_members";
    /**
     * roomPath and roomInfoPath hold the same template, so either yields the same path for a given
     * value.
     */
    final String roomPath = "/v1/room/%s";
    final String invitationRoomPath = "/v1/invitation/room/%s";
    final String roomCreatePath = "/v1/room";
    final String roomInvitePath = "/v1/room/%s/invite";
    final String roomJoinPath = "/v1/room/%s/join";
    final String roomInfoPath = "/v1/room/%s";
    final String roomNamePath = "/v1/room/%s/name";
    final String roomMembersPath = "/v1/room/%s/members";
    final String roomHistoryPath = "/v1/room/history/%s";
    final String invitationUrlPath = "/v1/invitation/url";
    final String invitationUsePath = "/v1/invitation/%s/use";
    final String roomDeclinePath = "/v1/room/%s/decline";
    final String roomAcceptPath = "/v1/room/%s/accept";
    final String friendAddPath = "/v1/line/friend/%s/add";
    final String metadataPath = "/v1/metadata";

    /**
     * These page paths sit outside /v1; rootPath places its value directly under the root.
     */
    final String groupPagePath = "/r/cf/g/%s";
    final String pagePath = "/r/cf/p/%s";
    final String rootPath = "/%s";

    final String popcornTag = "popcorn";

    /**
     * Off unless a subclass or caller sets it.
     */
    boolean debugEnabled = false;
    final String debugTicketPath = "/debug/ticket";
}
