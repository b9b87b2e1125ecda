package jp.quatenex.line.android.common.access;

/**
 * Kind of content an OBSCopyInfo copies.
 */
public enum ObsContentType {
    IMAGE
}
