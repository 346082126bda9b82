// Stands in for the Bukkit API: top-level keys of a YAML file, parsed and written by SnakeYAML.
// Item stacks are written as plain maps (type, amount, name, lore) and read back as item stacks;
// arrays are read back as lists.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration {
	/**
	 * Keys are flat: where Bukkit walks a dotted path such as a.b into nested sections, this stub
	 * keeps the whole path as one top-level key.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	/** A missing, empty or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration configuration = new YamlConfiguration();
		if (!file.isFile())
			return configuration;
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Object data = new Yaml().load(reader);
			if (data instanceof Map)
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet())
					configuration.values.put(String.valueOf(entry.getKey()), read(entry.getValue()));
		} catch (IOException | YAMLException exception) {
			Logger.getLogger(YamlConfiguration.class.getName()).log(Level.SEVERE, "Cannot load " + file, exception);
		}
		return configuration;
	}

	/** A null value removes the key. */
	public void set(String path, Object value) {
		if (value == null)
			values.remove(path);
		else
			values.put(path, value);
	}

	public Object get(String path) {
		return values.get(path);
	}

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	/** Writes the file, making its missing parent folders. */
	public void save(File file) throws IOException {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : values.entrySet())
			data.put(entry.getKey(), write(entry.getValue()));
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		Files.write(file.toPath(), new Yaml(options).dump(data).getBytes(StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	private static Object read(Object value) {
		// Every map is read back as an item stack here, whereas Bukkit reads a plain nested map as
		// a configuration section and rebuilds an item only from a map that names its serialized
		// class.
		if (value instanceof Map) {
			Map<String, Object> map = (Map<String, Object>) value;
			ItemStack itemStack = new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue());
			ItemMeta itemMeta = itemStack.getItemMeta();
			itemMeta.setDisplayName((String) map.get("name"));
			itemMeta.setLore((List<String>) map.get("lore"));
			itemStack.setItemMeta(itemMeta);
			return itemStack;
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object element : (List<?>) value)
				list.add(read(element));
			return list;
		}
		return value;
	}

	private static Object write(Object value) {
		if (value instanceof ItemStack) {
			ItemStack itemStack = (ItemStack) value;
			ItemMeta itemMeta = itemStack.getItemMeta();
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("type", itemStack.getType().name());
			map.put("amount", itemStack.getAmount());
			if (itemMeta.getDisplayName() != null)
				map.put("name", itemMeta.getDisplayName());
			if (itemMeta.getLore() != null)
				map.put("lore", itemMeta.getLore());
			return map;
		}
		if (value instanceof Object[])
			value = Arrays.asList((Object[]) value);
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object element : (List<?>) value)
				list.add(write(element));
			return list;
		}
		return value;
	}
}
