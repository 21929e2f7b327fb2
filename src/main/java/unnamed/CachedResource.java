package unnamed;

import java.io.IOException;

public final class CachedResource extends Resource {

	/**
	 * name of corresponding stored image
	 */
	private String storeName;

	public CachedResource(int id, int type, String storeName) {
		super(id, type);
		this.storeName = storeName;
	}

	/**
	 * 
	 * @return name of corresponding stored image
	 */
	public final String getStoreName() {
		return storeName;
	}

	/**
	 * The base completion runs first; the store step then checks status and data.
	 */
	public final void complete() {
		super.complete();
		// in state 3 the loaded bytes are written to the page store
		if (this.status == 3) {
			try {
				PageStore ps;
				if ((this.data != null)
						&& ((ps = this.app.pageStore) != null)) {
					ps.store(this.storeName, (byte[]) this.data);
				}
			} catch (IOException ignore) {
			}
		}
	}

	/**
	 * Equal when storeName and status match; id, type and data are not compared.
	 */
	public final boolean equals(Object other) {
		CachedResource otherResource = (CachedResource) other;
		if (!this.storeName.equals(otherResource.storeName)
				|| this.status != otherResource.status) {
			return false;
		}
		return true;
	}

}
