// Stand-in for a loaded list of Play Games achievements; they are invalid once it is released.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AchievementBuffer implements Iterable<Achievement> {
	private final List<Achievement> items = new ArrayList<>();
	public boolean released;

	public AchievementBuffer(Collection<Achievement> achievements) {
		for (Achievement achievement : achievements) {
			items.add(achievement.copy());
		}
	}

	@Override
	public Iterator<Achievement> iterator() {
		if (released) {
			throw new IllegalStateException("AchievementBuffer already released");
		}
		return items.iterator();
	}

	public void release() {
		released = true;
	}
}
