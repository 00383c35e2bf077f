/*
 * Runs a live game in its window and checks it through the fields the game keeps. start clicks the
 * opening message, then waits for the 28 floor parts and for the canvas's buffer strategy. Each
 * test then sends keys to the canvas, or overwrites Game's fields by reflection, and polls those
 * fields until the game loop has reacted. Every wait goes through waitFor, which polls every 5 ms
 * and gives up after 30 s. Timings are taken between such waits, so they measure the loop's own
 * pace. close disposes every window after each test.
 */
package engine;

import static gameElements.PieceTest.KINDS;
import static gameElements.PieceTest.cell;
import static gameElements.PieceTest.cells;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import gameElements.Part;
import gameElements.Piece;
import gameElements.PieceTest;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs as a player does them, in the game's own window (run under xvfb-run). The test answers
 * the dialogs, hands keys to the canvas and reads the game's state from its fields.
 */
public class GameTest {
	
	private Game game;
	private GameCanvas canvas;
	
	@BeforeEach
	public void start() throws Exception {
		game = new Game();
		pressOk("Triangle Tetris");
		// The null check comes first because parts() copies the list and cannot copy a list that
		// the game has not built yet.
		waitFor(() -> field("parts") != null && parts().size() == 28, "the floor");
		// Window.getWindows can still list frames disposed by earlier tests, so only the showing
		// GameFrame is taken.
		for (Window w : Window.getWindows()) {
			if (w instanceof GameFrame && w.isShowing()) {
				canvas = find((GameFrame) w, GameCanvas.class);
			}
		}
		// The loop creates the buffer strategy only after game.initialize returns, so frames are
		// being drawn once this holds.
		waitFor(() -> canvas.getBufferStrategy() != null, "the game loop");
	}
	
	@AfterEach
	public void close() {
		// Disposing the frame makes the canvas undisplayable, which ends the game loop's while
		// condition.
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}
	
	/**
	 * Searches depth-first through nested containers and returns the first component of the type,
	 * or null if there is none.
	 */
	private static <T> T find(Container in, Class<T> type) {
		for (Component c : in.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			T inner = c instanceof Container ? find((Container) c, type) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}
	
	/**
	 * Exceptions thrown by check pass straight up, and fail throws, so the wait never outlasts the
	 * 30 s deadline.
	 */
	private static void waitFor(Callable<Boolean> check, String what) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!check.call()) {
			if (System.currentTimeMillis() > end) {
				fail("waited in vain for " + what);
			}
			Thread.sleep(5);
		}
	}
	
	/*
	 * Waits for the message dialog that starts with text, presses its OK and returns its message
	 */
	private static String pressOk(String text) throws Exception {
		// One-element array, so that the lambda, which can only capture effectively final locals,
		// can hand the pane out.
		JOptionPane[] pane = new JOptionPane[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					pane[0] = find((JDialog) w, JOptionPane.class);
				}
			}
			// Matching the start of the text keeps an earlier dialog with another message from
			// being taken.
			return pane[0] != null && pane[0].getMessage().toString().startsWith(text);
		}, "the message " + text);
		// The click runs on the event thread and has finished before the message is read; the
		// first JButton in a message pane is its OK.
		SwingUtilities.invokeAndWait(() -> find(pane[0], JButton.class).doClick());
		return pane[0].getMessage().toString();
	}
	
	/**
	 * The test reads and writes Game's state by field name; setAccessible lets it reach those
	 * fields whatever their access.
	 */
	private static Field at(String name) throws Exception {
		Field field = Game.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
	
	private Object field(String name) throws Exception {
		return at(name).get(game);
	}
	
	private void set(String name, Object value) throws Exception {
		at(name).set(game, value);
	}
	
	private Piece piece() throws Exception {
		return (Piece) field("currentPiece");
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList<Part> parts() throws Exception {
		// A copy, so the test can change or walk the list while the loop uses the game's own list;
		// the game sees changes only through set.
		return new ArrayList<Part>((ArrayList<Part>) field("parts"));
	}
	
	private static Part part(int x, int y) {
		// Gives the part graphics set 0 before it joins the field, where the game loop draws it.
		Part part = new Part(x, y);
		part.loadGraphics(0);
		return part;
	}
	
	private void key(int code, boolean down) throws Exception {
		// A key event with no modifiers and no char. invokeAndWait dispatches it on the event
		// thread to the canvas's KeyAdapter, which passes it to the game before key returns.
		KeyEvent k = new KeyEvent(canvas, down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED,
				System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(k));
	}
	
	/*
	 * Presses and releases a key, each seen by the game in a frame through its flag
	 */
	private void tap(int code, String flag) throws Exception {
		key(code, true);
		// Waiting for the flag before the release makes sure the press was seen. Waiting for it to
		// clear makes the next tap a fresh press.
		waitFor(() -> (Boolean) field(flag), flag);
		key(code, false);
		waitFor(() -> !(Boolean) field(flag), "no " + flag);
	}
	
	/*
	 * Waits until the part has fallen the given rows below where it is now
	 */
	private static void fall(Part part, int rows) throws Exception {
		int to = part.getyPosition() + rows;
		// Compares with >= because the part may pass the target row between two polls.
		waitFor(() -> part.getyPosition() >= to, "a fall to row " + to);
	}
	
	@Test
	public void startOpensTheWindowAndBeginsAtZero() throws Exception {
		// start() has found the start message and pressed its OK
		Frame frame = (Frame) SwingUtilities.getWindowAncestor(canvas);
		assertEquals("Triangle Tetris", frame.getTitle());
		// The canvas asks for the game's width and height as its preferred size, and these are the
		// dimensions it is expected to get.
		assertEquals(new Dimension(470, 550), canvas.getSize());
		assertEquals(0, field("score"));
		assertEquals(0, field("lines"));
		assertEquals(0, field("level"));
	}
	
	@Test
	public void aPieceSpawnsFallsARowPerDelayAndLocks() throws Exception {
		Piece piece = piece();
		Part first = piece.getParts().get(0);
		assertTrue(KINDS.contains(piece.getClass()));
		assertEquals("15,5", cell(first));
		// The first fall is waited for so that the timing starts at a row boundary. Two rows at
		// the starting pace of 500 ms a row take about 1000 ms, inside the 900 to 2000 bounds.
		fall(first, 1);
		long start = System.currentTimeMillis();
		fall(first, 2);
		long took = System.currentTimeMillis() - start;
		assertTrue(took > 900 && took < 2000, took + " ms for two rows");
		waitFor(() -> piece() != piece, "the piece to lock");
		// Locking a piece is worth 10 points.
		assertEquals(10, field("score"));
		assertTrue(parts().containsAll(piece.getParts()));
		assertEquals("15,5", cell(piece().getParts().get(0)));
	}
	
	@Test
	public void leftAndRightMoveOneStepAPressUpToTheWalls() throws Exception {
		Part first = piece().getParts().get(0);
		// A step is two columns. Holding LEFT across two rows moves part 0 only once, from 15 to
		// 13, not once per frame.
		key(KeyEvent.VK_LEFT, true);
		fall(first, 2);
		key(KeyEvent.VK_LEFT, false);
		assertEquals(13, first.getxPosition());
		// The held press must have cleared before tap, or tap's first wait would see the old flag.
		waitFor(() -> !(Boolean) field("directionPressed"), "no directionPressed");
		// The first tap reaches the wall at 11, and the second is refused, so part 0 stays at 11.
		tap(KeyEvent.VK_LEFT, "directionPressed");
		tap(KeyEvent.VK_LEFT, "directionPressed");
		assertEquals(11, first.getxPosition());
		// Five steps of two take part 0 from 11 to 21, and the sixth is refused at the wall;
		// without the refusal it would end at 23.
		for (int i = 0; i < 6; i++) {
			tap(KeyEvent.VK_RIGHT, "directionPressed");
		}
		assertEquals(21, first.getxPosition());
	}
	
	@Test
	public void upTurnsThePieceOnceAPress() throws Exception {
		Piece piece = piece();
		Part first = piece.getParts().get(0);
		key(KeyEvent.VK_UP, true);
		// The turn has happened once the flag is up. Holding the key for two more rows shows that
		// it does not turn again.
		waitFor(() -> (Boolean) field("rotatePressed"), "rotatePressed");
		fall(first, 2);
		key(KeyEvent.VK_UP, false);
		// The first turn of every kind leaves part 0 in place
		Piece twin = PieceTest.kind(piece.getClass(), first.getxPosition(), first.getyPosition());
		// No settled parts, so nothing blocks the twin's turn; a second turn on the held key would
		// leave the piece unlike the twin.
		twin.rotate(new ArrayList<Part>());
		assertEquals(cells(twin), cells(piece));
	}
	
	@Test
	public void heldDownDropsEveryFrameAndWaitsForANewPressAfterALock() throws Exception {
		Piece piece = piece();
		long start = System.currentTimeMillis();
		// At 500 ms a row, the piece could not lock within 4 s unless the held key drops it every
		// frame.
		key(KeyEvent.VK_DOWN, true);
		waitFor(() -> piece() != piece, "the piece to lock");
		assertTrue(System.currentTimeMillis() - start < 4000, "a slow drop");
		Piece next = piece();
		start = System.currentTimeMillis();
		// The key is still held, yet the new piece falls at the normal pace: two rows take over
		// 900 ms.
		fall(next.getParts().get(0), 2);
		assertTrue(System.currentTimeMillis() - start > 900, "the held key drops the new piece");
		key(KeyEvent.VK_DOWN, false);
		waitFor(() -> !(Boolean) field("dropPressed"), "no dropPressed");
		start = System.currentTimeMillis();
		// Once released and pressed again, the key drops the new piece quickly again.
		key(KeyEvent.VK_DOWN, true);
		waitFor(() -> piece() != next, "the next piece to lock");
		assertTrue(System.currentTimeMillis() - start < 4000, "a slow drop");
	}
	
	@Test
	public void aFullRowClearsAndTheRowsAboveMoveDown() throws Exception {
		// Row 20 is filled from wall to wall. Row 21 lacks its right-wall cell, and one part sits
		// above at 12,19.
		ArrayList<Part> field = parts();
		ArrayList<Part> row = new ArrayList<Part>();
		ArrayList<Part> nearlyFull = new ArrayList<Part>();
		for (int x = Game.LEFT_WALL; x <= Game.RIGHT_WALL; x++) {
			row.add(part(x, 20));
			if (x < Game.RIGHT_WALL) {
				nearlyFull.add(part(x, 21));
			}
		}
		Part above = part(12, 19);
		field.addAll(row);
		field.addAll(nearlyFull);
		field.add(above);
		set("parts", field);
		// One full row makes one line, worth 100 points. The part above moves down one row to
		// 12,20, and the row 21 parts stay.
		waitFor(() -> (Integer) field("lines") == 1, "a line");
		assertEquals(100, field("score"));
		assertEquals("12,20", cell(above));
		field = parts();
		assertTrue(field.containsAll(nearlyFull));
		// retainAll keeps only those parts of the cleared row that are still in the field, and
		// none may be left.
		field.retainAll(row);
		assertTrue(field.isEmpty());
		assertEquals(1, field("lines"));
	}
	
	@Test
	public void levelIsLinesByTenAndCutsTheFallDelay() throws Exception {
		// Lines, expected level and fall delay in ms. The level is lines divided by 10. The delay
		// is 500 at level 0 and 400 at level 1, and it stays at 100 at both level 4 and level 6.
		int[][] cases = {{10, 1, 400}, {40, 4, 100}, {60, 6, 100}};
		for (int[] c : cases) {
			set("lines", c[0]);
			waitFor(() -> (Integer) field("level") == c[1] && (Double) field("fallDelay") == c[2],
					"level " + c[1] + " at " + c[2] + " ms");
		}
	}
	
	@Test
	public void drawsFieldMarginsPieceAndCounts() throws Exception {
		Part first = piece().getParts().get(0);
		int x = first.gridToScreenXPosition() + 12;
		BufferedImage shot;
		int y;
		// The screen is captured again until the part's row is the same before and after the
		// capture, so the shot shows the part where x and y point.
		do {
			y = first.gridToScreenYPosition() + 12;
			shot = new Robot().createScreenCapture(new Rectangle(canvas.getLocationOnScreen(),
					canvas.getSize()));
		} while (y != first.gridToScreenYPosition() + 12);
		// The art is part<n>.png, where n is the kind's place in KINDS. Its corner pixel is
		// compared with the pixel 12 in from the part's screen corner.
		BufferedImage art = ImageIO.read(Game.class.getResource("/part"
				+ KINDS.indexOf(piece().getClass()) + ".png"));
		assertEquals(art.getRGB(0, 0), shot.getRGB(x, y));
		// White points lie inside the play field, and gray points lie in the margins around it.
		assertEquals(Color.WHITE.getRGB(), shot.getRGB(250, 300));
		assertEquals(Color.WHITE.getRGB(), shot.getRGB(160, 500));
		assertEquals(Color.GRAY.getRGB(), shot.getRGB(50, 300));
		assertEquals(Color.GRAY.getRGB(), shot.getRGB(400, 300));
		assertEquals(Color.GRAY.getRGB(), shot.getRGB(310, 470));
		boolean text = false;
		// Looks for any black pixel in the top-left block where the counts are drawn.
		for (int i = 20; i < 150; i++) {
			for (int j = 20; j < 85; j++) {
				text |= shot.getRGB(i, j) == Color.BLACK.getRGB();
			}
		}
		assertTrue(text, "no Score, Lines and Level");
	}
	
	@Test
	public void aPartOnTheSpawnEndsTheGameAndANewOneBegins() throws Exception {
		set("score", 120);
		set("lines", 40);
		// Waiting for the 100 ms delay makes the later 500.0 a reset, not a value the loop had not
		// yet changed.
		waitFor(() -> (Double) field("fallDelay") == 100, "level 4");
		ArrayList<Part> field = parts();
		// A settled part on the spawn cell 15,5 ends the game.
		field.add(part(15, 5));
		set("parts", field);
		assertEquals("Game Over\nScore: 120", pressOk("Game Over"));
		pressOk("Triangle Tetris");
		waitFor(() -> (Integer) field("score") == 0 && (Integer) field("lines") == 0
				&& (Integer) field("level") == 0 && parts().size() == 28, "a new game");
		assertEquals(500.0, field("fallDelay"));
	}
	
	@Test
	public void escapeOrClosingTheWindowEndsTheProgram() throws Exception {
		for (String way : new String[] {"escape", "close"}) {
			// A child JVM with the same java and class path runs main for each way. It must exit
			// by itself with status 0 within 60 s.
			Process run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), GameTest.class.getName(), way).inheritIO()
					.start();
			try {
				assertTrue(run.waitFor(60, TimeUnit.SECONDS), way + " leaves the game running");
				assertEquals(0, run.exitValue());
			} finally {
				// Kills the child if it is still running after a failed wait; this has no effect
				// once it has exited.
				run.destroyForcibly();
			}
		}
	}
	
	/*
	 * Quits a game in a program of its own, since quitting ends it
	 */
	public static void main(String[] args) throws Exception {
		// Uses the same start as the tests, outside JUnit, to reach a running game.
		GameTest test = new GameTest();
		test.start();
		// A showing window keeps the JVM alive after main returns, so the process ends only if the
		// game ends it on the escape key or on the closing event.
		if (args[0].equals("escape")) {
			test.key(KeyEvent.VK_ESCAPE, true);
		} else {
			Window frame = SwingUtilities.getWindowAncestor(test.canvas);
			SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame,
					WindowEvent.WINDOW_CLOSING)));
		}
	}
}
