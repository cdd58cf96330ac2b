// Stand-in for DataFixerUpper.
package com.mojang.serialization;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Has only INSTANCE, with no compressed variant like DataFixerUpper's.
 */
public final class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps();

	@Override
	public JsonElement createString(String value) {
		return new JsonPrimitive(value);
	}

	@Override
	public JsonElement createInt(int value) {
		return new JsonPrimitive(value);
	}

	@Override
	public JsonElement createMap(Map<JsonElement, JsonElement> map) {
		JsonObject object = new JsonObject();
		map.forEach((key, value) -> object.add(key.getAsString(), value));
		return object;
	}

	@Override
	public DataResult<String> getStringValue(JsonElement input) {
		return input.isJsonPrimitive() && input.getAsJsonPrimitive().isString() ? DataResult.success(input.getAsString())
				: DataResult.error(() -> "not a string: " + input);
	}

	@Override
	public DataResult<Number> getNumberValue(JsonElement input) {
		return input.isJsonPrimitive() && input.getAsJsonPrimitive().isNumber() ? DataResult.success(input.getAsNumber())
				: DataResult.error(() -> "not a number: " + input);
	}

	@Override
	public DataResult<JsonElement> get(JsonElement input, String key) {
		return input.isJsonObject() && input.getAsJsonObject().has(key) ? DataResult.success(input.getAsJsonObject().get(key))
				: DataResult.error(() -> "no " + key + " in " + input);
	}
}
