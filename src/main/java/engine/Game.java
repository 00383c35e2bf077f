package engine;

import gameElements.CurvePiece;
import gameElements.LinePiece;
import gameElements.Part;
import gameElements.Piece;
import gameElements.ReverseLinePiece;
import gameElements.TrianglePiece;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JOptionPane;

/**
 * Game loop for a grid of triangles, built on GameBase's initialize, update, draw and key hooks.
 */
public class Game extends GameBase {

	private final int WIDTH = 470;
	private final int HEIGHT = 550;
	
	private ArrayList<Integer> pressedKeys;	
	private final int KEY_LEFT = KeyEvent.VK_LEFT;
	private final int KEY_RIGHT = KeyEvent.VK_RIGHT;
	private final int KEY_ROTATE = KeyEvent.VK_UP;
	private final int KEY_DROP = KeyEvent.VK_DOWN;
	
	// Determines if a movement key is still down
	private boolean directionPressed = false;
	private boolean dropPressed = false;
	private boolean rotatePressed = false;
	
	// Constant positions
	private final int PIECE_START_X = 15;
	private final int PIECE_START_Y = 5;
	private final int BOTTOM_Y = 23;
	/**
	 * Inclusive column bounds. x from 11 to 24 gives the 14 columns that a full row must fill in
	 * clearLines.
	 */
	public final static int LEFT_WALL = 11;
	public final static int RIGHT_WALL = 24;
	public int getWIDTH() {
		return WIDTH;
	}

	public int getHEIGHT() {
		return HEIGHT;
	}
	// Screen margins around the playing field
	private final int LEFT_MARGIN = 150;
	private final int RIGHT_MARGIN = 325;
	
	// How often pieces drop (ms)
	private final int INITIAL_FALL_DELAY = 500;
	private double fallDelay = INITIAL_FALL_DELAY;
	private double fallStartTime;
	
	// Random piece generation
	private Random random;
	
	private ArrayList<Part> parts;
	
	private Piece currentPiece;
	
	private int score;
	private int lines;
	private int level;
	
	private final String START_MESSAGE = "Triangle Tetris" +
			"\n\n" + "A game by Sam Doe" + "\n" + "games.example" +
			"\n\n" + "NOTE: Compatibility version";
	
	public static void main(String[] args) {
		new Game();
	}
	
	public Game(){
		
		GameFrame frame = new GameFrame(WIDTH, HEIGHT);
		GameCanvas gameCanvas = new GameCanvas(this);
		frame.add(gameCanvas);
		frame.pack();
		frame.setLocation(50, 50);
		gameCanvas.requestFocus();
		gameCanvas.start();
	}

	@Override
	public void initialize() {
		
		// initialize also runs after game over, so this dialog shows again before each new game.
		JOptionPane.showMessageDialog(null, START_MESSAGE);
		
		// Initialize variables
		currentPiece = null;
		score = 0;
		lines = 0;
		fallDelay = INITIAL_FALL_DELAY;
		
		// random must exist before nextPiece is called below.
		random = new Random();
		pressedKeys = new ArrayList<Integer>();
		parts = new ArrayList<Part>();
		
		fallStartTime = System.currentTimeMillis();
		// currentPiece is null here, so nextPiece adds no score and no parts.
		nextPiece();
		
		// Lay down floor
		for (int i = 1; i < 28; i++) {
			for (Part p : new LinePiece(i, BOTTOM_Y).getParts()) {
				parts.add(p);
			}
			// Together with the loop's i++ this steps by 4, one LinePiece width.
			i += 3;
		}
		
	}

	@Override
	public void update() {
		
		if (pressedKeys.contains(new Integer(KeyEvent.VK_ESCAPE))) {
			System.exit(0);
		}
		
		// Check for full lines, clear, and move lines down
		clearLines();
		
		// Check for user input
		if (pressedKeys.contains(new Integer(KEY_LEFT)) && !directionPressed) {
			directionPressed = true;
			currentPiece.moveLeft(parts);
		}
		if (pressedKeys.contains(new Integer(KEY_RIGHT)) && !directionPressed) {
			directionPressed = true;
			currentPiece.moveRight(parts);
		}
		if (pressedKeys.contains(new Integer(KEY_ROTATE)) && !rotatePressed) {
			rotatePressed = true;
			currentPiece.rotate(parts);
		}
		// While held, the piece moves down every frame, not once per press.
		if (pressedKeys.contains(new Integer(KEY_DROP)) && !dropPressed) {
			currentPiece.moveDown(parts);
		}
		// A held drop key stops after a new piece appears until it is released
		if (!pressedKeys.contains(new Integer(KEY_DROP))) {
			dropPressed = false;
		}
		
		// Drop the piece at a speed determined by level, or create new one
		if (System.currentTimeMillis() - fallDelay > fallStartTime) {
			fallStartTime = System.currentTimeMillis();
			if (!currentPiece.testMoveDown(parts)) {
				nextPiece();
				dropPressed = true;
			} else {
				currentPiece.moveDown(parts);
			}
		}
		
		if (!pressedKeys.contains(new Integer(KEY_LEFT)) && 
				 !pressedKeys.contains(new Integer(KEY_RIGHT))) {
			directionPressed = false;
		}
		if (!pressedKeys.contains(new Integer(KEY_ROTATE))) {
			rotatePressed = false;
		}
		
		// Update currentPiece and parts
		currentPiece.update(parts);
		for (Part p : parts) {
			p.update(parts);
		}
		
		// Update level
		level = lines / 10;
		if (fallDelay > 100) {
			fallDelay = INITIAL_FALL_DELAY - (level * 100);
		}
		
		//Check game over
		for (Part p : parts) {
			if (p.getxPosition() == PIECE_START_X && p.getyPosition() == PIECE_START_Y) {
				JOptionPane.showMessageDialog(null, "Game Over" + "\n" + 
						"Score: " + score);
				
				initialize();	// Play again
			}
		}

	}

	@Override
	public void draw(Graphics g) {
		/* 
		 * NOTE: Put coordinates relative to the grid instead of the screen
		 * 
		 * Translate coordinates from grid to screen
		 * Translate positionY = y * stepHeight - x/2(stepWidth/2) (y screen position)
		 * Translate positionX = x/2(stepWidth)		(even x's) (x screen position)
		 * positionX = (x/2 + 1)(stepWidth)			(odd x's)
		 */
		
		// Clear the screen
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		
		// Draw the playing field
		currentPiece.draw(g);
		for (Part p : parts) {
			p.draw(g);
		}
		
		g.setColor(Color.GRAY);
		g.fillRect(0, 0, LEFT_MARGIN, HEIGHT);
		g.fillRect(RIGHT_MARGIN, 0, WIDTH - RIGHT_MARGIN, HEIGHT);
		// The bottom edge slants because a part's screen y rises by stepWidth/2 every two x steps,
		// so rows climb to the right.
		Polygon back = new Polygon();
		back.addPoint(LEFT_MARGIN, HEIGHT - 35);
		back.addPoint(0, HEIGHT);
		back.addPoint(WIDTH, HEIGHT);
		back.addPoint(RIGHT_MARGIN, HEIGHT - (35 + 84));
		g.fillPolygon(back);
		
		// Write information
		g.setColor(Color.BLACK);
		g.setFont(new Font("SansSerif", Font.PLAIN, 20));
		g.drawString("Score: " + score, 20, 40);
		g.drawString("Lines: " + lines, 20, 60);
		g.drawString("Level: " + level, 20, 80);
		
	}
	
	/**
	 * Locks the current piece: its own Part objects join parts and score 10. Then one of four
	 * piece kinds spawns at (15, 5).
	 */
	public void nextPiece() {
		
		// Add the finished piece's parts to the field
		if (currentPiece != null) {
			score += 10;
			for (Part p : currentPiece.getParts()) {
				parts.add(p);
			}
		}
		
		// Create a new currentPiece
		int type = random.nextInt(4);
		if (type == 0) {
			currentPiece = new TrianglePiece(PIECE_START_X, PIECE_START_Y);
		} else if (type == 1) {
			currentPiece = new LinePiece(PIECE_START_X, PIECE_START_Y);
		} else if (type == 2) {
			currentPiece = new CurvePiece(PIECE_START_X, PIECE_START_Y);
		} else if (type == 3) {
			currentPiece = new ReverseLinePiece(PIECE_START_X, PIECE_START_Y);
		}
	}
	
	public void clearLines() {
		
		// Check each line for a full line
		for (int j = BOTTOM_Y - 1; j > 0; j--) { // lines loop
			ArrayList<Part> line = new ArrayList<Part>();
			for (int i = 0; i <= RIGHT_WALL; i++) { // parts loop
				for (Part pa : parts) {
					if (pa.getxPosition() == i && pa.getyPosition() == j) {
						line.add(pa);
					}
				}
			}
			// If full line then remove all parts in the line then move above lines down
			if (line.size() == 14) {
				for (Part p : line) {
					parts.remove(p);
				}
				score += 100;
				lines ++;
				for (Part p : parts) {
					if (p.getyPosition() < j) {
						p.translate(p.getxPosition(), p.getyPosition() + 1);
					}
				}
			}
			
		}
	}
	
	@Override
	public void keyPressed(KeyEvent k) {
		// Key auto-repeat sends repeated presses. Keeping a single entry means one release empties
		// it.
		if (!pressedKeys.contains(new Integer(k.getKeyCode()))) {
			pressedKeys.add(k.getKeyCode());
		}
			
	}
	
	@Override
	public void keyReleased(KeyEvent k) {
		// Boxing to Integer selects remove(Object), not remove(int index).
		pressedKeys.remove(new Integer(k.getKeyCode()));
	}
}
