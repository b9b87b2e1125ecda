/*
 * Collects share-model fields through chained setters and copies them into a new
 * KeepContentShareModel on build. Each build makes a fresh model, so later setter calls don't
 * change models already built.
 */
package jp.quatenex.line.android.common.access.keep;

import android.net.Uri;

import jp.quatenex.line.android.common.access.OBSCopyInfo;
import jp.quatenex.line.android.obs.net.OBSUploader$ObjectInfo;

public final class KeepContentShareModelBuilder {
    private KeepContentType contentType;
    private OBSCopyInfo obsCopyInfo;
    private Uri localUri;
    private String text;
    private String mid;
    private long legacyValue;
    private OBSUploader$ObjectInfo objectInfo;

    public final KeepContentShareModelBuilder setContentType(KeepContentType type) {
        contentType = type;
        return this;
    }

    public final KeepContentShareModelBuilder setObsCopyInfo(OBSCopyInfo info) {
        obsCopyInfo = info;
        return this;
    }

    public final KeepContentShareModelBuilder setLocalUri(Uri uri) {
        localUri = uri;
        return this;
    }

    public final KeepContentShareModelBuilder setMid(String mid) {
        this.mid = mid;
        return this;
    }

    public final KeepContentShareModel build() {
        // Goes through the package constructor because the model's no-argument constructor is
        // private.
        KeepContentShareModel model = new KeepContentShareModel((byte) 0);

        // Set a content type before the result is parcelled or printed, since the model
        // dereferences it then.
        model.contentType = this.contentType;
        model.obsCopyInfo = this.obsCopyInfo;
        model.localUri = this.localUri;
        model.text = this.text;
        model.mid = this.mid;
        model.legacyValue = this.legacyValue;
        model.objectInfo = this.objectInfo;

        return model;
    }
}
