/*
 * Opens one SDL file dialog at a time and delivers its outcome on the game thread. While the
 * dialog is open, the caller's consumer is parked in PENDING. The single static callback takes it
 * out, reads either the null-terminated array of path strings or SDL's error text, and schedules
 * the consumer through Minecraft. The filter and its strings are allocated once and never freed,
 * so they stay valid whenever SDL reads them.
 */
package dev.altavex.fancykits.util;

import static org.lwjgl.system.MemoryUtil.NULL;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

import org.lwjgl.sdl.SDLDialog;
import org.lwjgl.sdl.SDLError;
import org.lwjgl.sdl.SDL_DialogFileCallback;
import org.lwjgl.sdl.SDL_DialogFileFilter;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.system.Pointer;

/** Opens the operating-system file chooser through SDL's dialog API. */
public final class NativeKitDialogs {
	/**
	 * error is null on success. On failure files is empty.
	 */
	public record Result(List<Path> files, String error) {
	}

	/**
	 * Holds at most one waiting consumer: show claims the slot with compareAndSet and the callback
	 * releases it with getAndSet.
	 */
	private static final AtomicReference<Consumer<Result>> PENDING = new AtomicReference<>();
	private static final ByteBuffer LABEL = MemoryUtil.memUTF8("Fancy Kits JSON files");
	private static final ByteBuffer PATTERN = MemoryUtil.memUTF8("json");
	private static final SDL_DialogFileFilter.Buffer FILTERS = SDL_DialogFileFilter.calloc(1);
	private static final SDL_DialogFileCallback CALLBACK;

	static {
		FILTERS.get(0).name(LABEL).pattern(PATTERN);
		CALLBACK = SDL_DialogFileCallback.create((userdata, files, filter) -> {
			// Taking and clearing the consumer in one step means a callback with no waiting
			// request simply returns.
			Consumer<Result> completion = PENDING.getAndSet(null);
			if (completion == null) return;

			Result result;
			try {
				if (files == NULL) {
					result = new Result(List.of(), SDLError.SDL_GetError());
				} else {
					List<Path> selected = new ArrayList<>();
					for (int i = 0;; i++) {
						// Each entry sits POINTER_SIZE bytes after the previous one, so on 64-bit
						// the third path's address is read at files + 16. A null entry ends the
						// list.
						long pointer = MemoryUtil.memGetAddress(files + (long) i * Pointer.POINTER_SIZE);
						if (pointer == NULL) break;
						selected.add(Path.of(MemoryUtil.memUTF8(pointer)));
					}
					result = new Result(List.copyOf(selected), null);
				}
			} catch (RuntimeException exception) {
				// A decoding failure still produces a Result, so the consumer is always called.
				result = new Result(List.of(), exception.toString());
			}

			Result copied = result;
			// The consumer runs on the game thread via schedule, not inside the callback.
			Minecraft.getInstance().schedule(() -> completion.accept(copied));
		});
	}

	public static void show(boolean save, Path initial, Consumer<Result> completion) {
		// A second request while a dialog is open is answered at once, on the caller's thread, and
		// leaves the open dialog's consumer untouched.
		if (!PENDING.compareAndSet(null, completion)) {
			completion.accept(new Result(List.of(), "A file selection window is already open."));
			return;
		}

		try {
			long window = Minecraft.getInstance().getWindow().handle();
			String location = initial.toAbsolutePath().toString();
			// For open dialogs a trailing separator marks the initial location as a folder. Save
			// dialogs keep it as a file path.
			if (!save) location += File.separator;
			if (save) SDLDialog.SDL_ShowSaveFileDialog(CALLBACK, NULL, window, FILTERS, location);
			else SDLDialog.SDL_ShowOpenFileDialog(CALLBACK, NULL, window, FILTERS, location, true);
		} catch (RuntimeException | LinkageError exception) {
			// Clearing the slot keeps a failed open from blocking later requests. LinkageError
			// also catches native functions that cannot be loaded or linked.
			PENDING.set(null);
			completion.accept(new Result(List.of(), "Could not open the system file chooser: " + exception.getMessage()));
		}
	}

	private NativeKitDialogs() {
	}
}
