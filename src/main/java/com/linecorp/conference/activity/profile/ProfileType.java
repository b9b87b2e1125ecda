/*
 * Tells creating a profile apart from creating a room, with NONE for neither.
 */
package com.linecorp.conference.activity.profile;

/**
 * プロファイル作成/ルーム作成
 * 
 */
public enum ProfileType {
    CREATE_PROFILE,
    CREATE_ROOM,
    
    NONE
}
