/*
 * Base for models that are both Parcelable and Serializable, giving a debug toString that appends
 * the timestamp and a hashCode delegated to ReflectionHashCodeBuilder.
 */
package jp.quatenex.line.android.common.lib.model;

import android.os.Parcelable;

import java.io.Serializable;

import unnamed.ReflectionHashCodeBuilder;
import unnamed.DebugUtils;

public abstract class AbstractBaseModel implements Parcelable, Serializable {
	private static final long serialVersionUID = -6478044483463411825L;

	private long timestampMillis;

	@Override
    public int describeContents() {
        return 0;
    }

	@Override
	public String toString() {
		return new StringBuffer().append(DebugUtils.toDebugString(this))
				.append(String.format(" (timestamp: %s)", timestampMillis)).toString();
	}

	@Override
	public int hashCode() {
		return ReflectionHashCodeBuilder.reflectionHashCode(this);
	}
}
