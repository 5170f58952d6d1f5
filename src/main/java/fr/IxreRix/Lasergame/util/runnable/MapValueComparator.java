package fr.IxreRix.Lasergame.util.runnable;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the keys of a map by their values. Different keys never compare equal, so a TreeMap built with
 * it keeps every key whose value ties with another.
 */
public class MapValueComparator<K, V> implements Comparator<K> {

	private Map<K, V> map;
	private Comparator<V> comparator;

	public MapValueComparator(Map<K, V> map, Comparator<V> comparator) {
		this.map = map;
		this.comparator = comparator;
	}

	@Override
	public int compare(K k1, K k2) {
		int c = comparator.compare(map.get(k1), map.get(k2));
		return (c != 0 || k1.equals(k2)) ? c : 1;
	}
}
