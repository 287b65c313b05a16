// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

public interface ItemMeta {
    void displayName(Component name);

    void lore(List<Component> lore);

    void setEnchantmentGlintOverride(Boolean override);
}
