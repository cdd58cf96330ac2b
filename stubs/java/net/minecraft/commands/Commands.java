// Stand-in for Minecraft 26.1: the server's command dispatcher; creating it fires Fabric's command registration.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class Commands {
	public enum CommandSelection {
		DEDICATED
	}

	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	/**
	 * No vanilla commands are registered here, unlike Minecraft, so the dispatcher holds only what
	 * listeners of the registration event add.
	 */
	public Commands(CommandSelection selection) {
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() {
		}, selection);
	}

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	public CommandDispatcher<CommandSourceStack> getDispatcher() {
		return dispatcher;
	}
}
