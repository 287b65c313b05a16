// Stand-in for the Paper server (stubs/): a command declared in plugin.yml.
package standin;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;

public class StandInCommand extends PluginCommand {

    final String usage;
    CommandExecutor executor;
    TabCompleter completer;

    StandInCommand(String usage) {
        this.usage = usage;
    }

    @Override
    public void setExecutor(CommandExecutor executor) {
        // Null stays null here; Bukkit substitutes the owning plugin.
        this.executor = executor;
    }

    @Override
    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }
}
