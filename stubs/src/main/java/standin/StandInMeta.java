// Stand-in for the Paper server (stubs/): an item's name, lore and glint.
package standin;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.meta.ItemMeta;

public class StandInMeta implements ItemMeta {

    Component name;
    List<Component> lore = List.of();
    Boolean glint;

    @Override
    public void displayName(Component name) {
        this.name = name;
    }

    @Override
    public void lore(List<Component> lore) {
        this.lore = List.copyOf(lore);
    }

    @Override
    public void setEnchantmentGlintOverride(Boolean override) {
        this.glint = override;
    }
}
