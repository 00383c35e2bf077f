/*
 * Moves and turns single parts and whole pieces of each kind against lists of settled parts, and
 * compares the resulting cells, written as "x,y" strings. KINDS and the cell helpers are shared
 * with the game window test. Pieces are built by reflection through each kind's (int, int)
 * constructor. A step sideways is two columns, and a move that would hit a settled part or a wall
 * leaves every part where it was.
 */
package gameElements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules that moving, dropping and turning rest on, for settled parts and the walls at x 11 and
 * 24.
 */
public class PieceTest {
	
	// In the order of their graphics sets, 0 to 3
	public static final List<Class<? extends Piece>> KINDS = List.of(TrianglePiece.class,
			LinePiece.class, CurvePiece.class, ReverseLinePiece.class);
	
	/**
	 * Each kind must have a public constructor taking x and y.
	 */
	public static Piece kind(Class<? extends Piece> kind, int x, int y) throws Exception {
		return kind.getConstructor(int.class, int.class).newInstance(x, y);
	}
	
	public static String cell(Part part) {
		return part.getxPosition() + "," + part.getyPosition();
	}
	
	/**
	 * Cells are given in part order, space-separated; trim removes the leading space.
	 */
	public static String cells(Piece piece) {
		String cells = "";
		for (Part p : piece.getParts()) {
			cells += " " + cell(p);
		}
		return cells.trim();
	}
	
	/**
	 * Takes x,y pairs; an odd count of numbers runs past the end of the array.
	 */
	private static ArrayList<Part> settled(int... cells) {
		ArrayList<Part> parts = new ArrayList<Part>();
		for (int i = 0; i < cells.length; i += 2) {
			parts.add(new Part(cells[i], cells[i + 1]));
		}
		return parts;
	}
	
	private static Piece turned(Class<? extends Piece> kind, int turns) throws Exception {
		// Every turned piece starts at 15,10 and turns on an empty field.
		Piece piece = kind(kind, 15, 10);
		for (int i = 0; i < turns; i++) {
			piece.rotate(settled());
		}
		return piece;
	}
	
	@Test
	public void sidewaysMovesStopAtWallsAndSettledParts() {
		// The line covers 11 to 14 at the left wall, so a move left is refused. Moving right would
		// cover 13 to 16, so 16,10 blocks the move, while 17,10 and 16,9 do not.
		Piece left = new LinePiece(11, 10);
		left.moveLeft(settled());
		assertEquals("11,10 12,10 13,10 14,10", cells(left));
		assertFalse(left.testMoveRight(settled(16, 10)));
		assertTrue(left.testMoveRight(settled(17, 10, 16, 9)));
		Piece right = new LinePiece(21, 10);
		// At 21 the line reaches the wall at 24. Moving left would cover 19 to 22, so 19,10 blocks
		// it.
		assertFalse(right.testMoveRight(settled()));
		assertFalse(right.testMoveLeft(settled(19, 10)));
	}
	
	@Test
	public void oddAndEvenPartsRestOnTheirOwnNeighbours() {
		Part odd = new Part(15, 10);
		// An odd column rests on the cell below it and on the cell below and to the right. An even
		// column rests on the cell below it and on its left neighbour.
		assertFalse(odd.testMoveDown(settled(15, 11)));
		assertFalse(odd.testMoveDown(settled(16, 11)));
		assertTrue(odd.testMoveDown(settled(14, 11, 14, 10, 16, 10)));
		Part even = new Part(16, 10);
		assertFalse(even.testMoveDown(settled(16, 11)));
		assertFalse(even.testMoveDown(settled(15, 10)));
		assertTrue(even.testMoveDown(settled(17, 11, 15, 11, 17, 10)));
		Piece piece = new TrianglePiece(15, 10);
		// Part 17,10 is in an odd column with 17,11 under it, so the whole piece stays put.
		piece.moveDown(settled(17, 11));
		assertEquals("15,10 16,10 17,10 15,9", cells(piece));
	}
	
	@Test
	public void eachKindTurnsAsItDefines() throws Exception {
		// The expected first turn of each kind, in KINDS order.
		String[] firstTurn = {"15,10 16,10 16,11 14,10", "15,10 16,10 16,11 15,9",
				"15,10 16,10 17,10 18,11", "15,10 16,11 15,11 16,10"};
		for (int k = 0; k < KINDS.size(); k++) {
			assertEquals(firstTurn[k], cells(turned(KINDS.get(k), 1)));
		}
		// The triangle's first turn would put a part at 10,10, past the wall, so the turn is
		// refused and the piece keeps its spawned cells.
		Piece atWall = new TrianglePiece(11, 10);
		atWall.rotate(settled());
		assertEquals("11,10 12,10 13,10 11,9", cells(atWall));
	}
	
	@Test
	public void eachTurnChecksJustTheCellsItMovesTo() throws Exception {
		for (Class<? extends Piece> kind : KINDS) {
			// Six turns cover every kind's cycle
			for (int step = 0; step < 6; step++) {
				List<String> before = List.of(cells(turned(kind, step)).split(" "));
				List<String> after = List.of(cells(turned(kind, step + 1)).split(" "));
				String name = kind.getSimpleName() + " turn " + step;
				// Every other cell around it taken: the turn goes ahead
				ArrayList<Part> around = new ArrayList<Part>();
				for (int x = 11; x <= 22; x++) {
					for (int y = 6; y <= 15; y++) {
						if (!before.contains(x + "," + y) && !after.contains(x + "," + y)) {
							around.add(new Part(x, y));
						}
					}
				}
				Piece piece = turned(kind, step);
				piece.rotate(around);
				assertEquals(String.join(" ", after), cells(piece), name);
				// Any cell that it moves a part to taken: refused
				for (int i = 0; i < after.size(); i++) {
					// Parts are matched by index, so only the cells a part moves into are blocked,
					// one at a time, and each must cause a refusal.
					if (!after.get(i).equals(before.get(i))) {
						String[] xy = after.get(i).split(",");
						piece = turned(kind, step);
						piece.rotate(settled(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
						assertEquals(String.join(" ", before), cells(piece), name + " onto " + after.get(i));
					}
				}
			}
		}
	}
}
