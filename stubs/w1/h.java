// Stand-in for the Firebase remote config settings (obfuscated w1.h.b_2): d(seconds) sets the
// minimum fetch interval, c() gives the settings.
package w1;

public class h {
	public static class b_2 {
		public long minimumFetchIntervalInSeconds = 43200L;

		public b_2 d(long seconds) {
			minimumFetchIntervalInSeconds = seconds;
			return this;
		}

		public b_2 c() {
			return this;
		}
	}
}
