// Stand-in for Minecraft 26.1: a connected player; what it receives goes to the server's output.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayer extends Player {
	private final MinecraftServer server;
	private final String name;
	private final boolean modded;
	public ChestMenu containerMenu;
	private Component menuTitle;
	private int containerCounter;

	public ServerPlayer(MinecraftServer server, String name, boolean modded) {
		super(server.overworld());
		this.server = server;
		this.name = name;
		this.modded = modded;
	}

	public String getScoreboardName() {
		return name;
	}

	public boolean isModded() {
		return modded;
	}

	/**
	 * This is always the offline-mode UUID built from the name, whereas Minecraft uses the UUID of
	 * the player's profile.
	 */
	public UUID getUUID() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this);
	}

	public void sendSystemMessage(Component message) {
		sendSystemMessage(message, false);
	}

	public void sendSystemMessage(Component message, boolean overlay) {
		server.print((overlay ? "[bar " : "[chat ") + name + "] " + message.getString());
	}

	public void receivePayload(CustomPacketPayload payload) {
		server.print("[payload " + name + "] " + payload);
	}

	public OptionalInt openMenu(SimpleMenuProvider provider) {
		closeContainer();
		// The counter never wraps here; Minecraft cycles container ids from 1 to 100.
		containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
		menuTitle = provider.getDisplayName();
		server.print("[menu " + name + "] " + menuTitle.getString());
		return OptionalInt.of(containerCounter);
	}

	public Component getMenuTitle() {
		return menuTitle;
	}

	public void closeContainer() {
		if (containerMenu != null) {
			containerMenu.removed(this);
			containerMenu = null;
		}
	}

	public InteractionResult useItemOn(BlockPos pos, Direction face) {
		ServerLevel level = level();
		InteractionResult result = UseBlockCallback.EVENT.invoker().interact(this, level, InteractionHand.MAIN_HAND,
				new BlockHitResult(pos, face));
		if (result != InteractionResult.PASS) {
			return result;
		}
		boolean sneakPlacing = isShiftKeyDown() && (!getMainHandItem().isEmpty() || !getOffhandItem().isEmpty());
		// Any ChestBlockEntity opens as a chest menu, so a dispenser does too, and a chest with a
		// block above it still opens; in Minecraft a dispenser opens a 3x3 menu and a blocked
		// chest stays shut.
		if (!sneakPlacing && level.getBlockEntity(pos) instanceof ChestBlockEntity container) {
			BlockState state = level.getBlockState(pos);
			BlockEntity other = state.getBlock() instanceof ChestBlock && state.getValue(ChestBlock.TYPE) != ChestType.SINGLE
					? level.getBlockEntity(pos.relative(ChestBlock.getConnectedDirection(state))) : null;
			container.unpackLootTable(this);
			if (other instanceof ChestBlockEntity half) {
				half.unpackLootTable(this);
				openMenu(new SimpleMenuProvider((id, inventory, player) -> ChestMenu.sixRows(id, inventory,
						new CompoundContainer(container, half)), Component.literal("Large Chest")));
				return InteractionResult.SUCCESS;
			}
			openMenu(new SimpleMenuProvider((id, inventory, player) -> ChestMenu.threeRows(id, inventory, container),
					Component.literal("Chest")));
			return InteractionResult.SUCCESS;
		}
		ItemStack held = getMainHandItem();
		BlockPos target = level.getBlockState(pos).canBeReplaced() ? pos : pos.relative(face);
		if (held.getItem() instanceof BlockItem item && level.getBlockState(target).canBeReplaced()) {
			level.setBlockAndUpdate(target, item.getBlock().defaultBlockState());
			held.shrink(1);
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.PASS;
	}

	public boolean destroyBlock(BlockPos pos) {
		ServerLevel level = level();
		BlockState state = level.getBlockState(pos);
		BlockEntity blockEntity = level.getBlockEntity(pos);
		if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, this, pos, state, blockEntity)
				|| !level.destroyBlock(pos, true)) {
			return false;
		}
		PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, this, pos, state, blockEntity);
		return true;
	}
}
