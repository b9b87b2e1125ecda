/*
 * Each method walks the iterator, skips null elements and returns the first ChatMember whose role
 * passes its switch, or null once the iterator is exhausted. The iterator is left just past the
 * match. Elements are cast to ChatMember without a check.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;

public final class MemberFilters {

	public static final ChatMember findFirstLiveMember(Iterator iterator) {
		ChatMember liveMember = null;

		while (iterator.hasNext()) {
			ChatMember member = (ChatMember) iterator.next();
			if (member == null) {
				continue;
			}
			MemberStatus memberRole = member.getRole();
			switch (memberRole) {
			case KICKED:
			case LEFT:
			case UNKNOWN:
				break;
			default:
				liveMember = member;
				break;
			}
			if (liveMember != null) {
				break;
			}
		}

		return liveMember;
	}

	public static final ChatMember findFirstNotConnectedMember(Iterator iterator) {
		ChatMember notConnectedMember = null;

		while (iterator.hasNext()) {
			ChatMember member = (ChatMember) iterator.next();
			if (member == null) {
				continue;
			}
			// UNKNOWN is not excluded here, so such a member counts as not connected.
			MemberStatus memberRole = member.getRole();
			switch (memberRole) {
			case CONNECTED:
			case KICKED:
			case LEFT:
				break;
			default:
				notConnectedMember = member;
				break;
			}
			if (notConnectedMember != null) {
				break;
			}
		}

		return notConnectedMember;
	}

	/**
	 * Works like findFirstLiveMember, except that an INVITED member is returned only when it is
	 * not the current session user.
	 */
	public static final ChatMember findFirstSelectableMember(Iterator iterator) {
		ChatMember selectableMember = null;

		while (iterator.hasNext()) {
			ChatMember member = (ChatMember) iterator.next();
			if (member == null) {
				continue;
			}
			MemberStatus memberRole = member.getRole();
			switch (memberRole) {
			case INVITED:
				// an invitation addressed to the current user is skipped
				if (!TextUtils.equals(Session.getInstance().getUserId(), member.getUserId())) {
					selectableMember = member;
				}
				break;
			case KICKED:
			case LEFT:
			case UNKNOWN:
				break;
			default:
				selectableMember = member;
				break;
			}
			if (selectableMember != null) {
				break;
			}
		}

		return selectableMember;
	}
}
