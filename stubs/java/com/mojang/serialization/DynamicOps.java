// Stand-in for DataFixerUpper.
package com.mojang.serialization;

import java.util.Map;

public interface DynamicOps<T> {
	T createString(String value);

	T createInt(int value);

	T createMap(Map<T, T> map);

	DataResult<String> getStringValue(T input);

	DataResult<Number> getNumberValue(T input);

	DataResult<T> get(T input, String key);
}
