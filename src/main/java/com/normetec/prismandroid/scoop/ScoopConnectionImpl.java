/*
 * Version du protocole d'échange avec l'application tablette compagnon, que le découpage des
 * MetierEvent en Parcel consulte. La connexion elle-même appartient à l'application compagnon.
 */
package com.normetec.prismandroid.scoop;

public final class ScoopConnectionImpl {

	public static final int USED_PROTOCOL_VERSION = 4;

	private ScoopConnectionImpl() {
	}
}
