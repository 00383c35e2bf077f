package engine;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferStrategy;

/**
 * Shows the game and hands it the keys. start runs the game on a thread of its own, neither the
 * caller's nor Swing's event thread, since the game opens modal dialogs from its hooks.
 */
public class GameCanvas extends Canvas {
	
	// About 60 frames a second
	private final int FRAME_TIME = 16;
	
	private GameBase game;
	
	public GameCanvas(GameBase game) {
		this.game = game;
		setPreferredSize(new Dimension(game.getWIDTH(), game.getHEIGHT()));
		setIgnoreRepaint(true);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent k) {
				game.keyPressed(k);
			}
			
			@Override
			public void keyReleased(KeyEvent k) {
				game.keyReleased(k);
			}
		});
	}
	
	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				loop();
			}
		}, "Game loop").start();
	}
	
	/*
	 * Initializes the game, then updates it and draws it into an off-screen buffer that is shown
	 * whole, until the canvas leaves the screen
	 */
	private void loop() {
		game.initialize();
		createBufferStrategy(2);
		BufferStrategy buffer = getBufferStrategy();
		while (isDisplayable()) {
			long frameStart = System.currentTimeMillis();
			game.update();
			Graphics g = buffer.getDrawGraphics();
			game.draw(g);
			g.dispose();
			buffer.show();
			long wait = FRAME_TIME - (System.currentTimeMillis() - frameStart);
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
