/*
 * Each request reads the board file afresh, so it may be edited while the server runs.
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The score server's stand-in: `java stubs/ScoreServer.java PORT BOARDFILE` answers each
 * GET /Scores.php with the board file's text and prints the Game and Score it got. The game
 * reaches it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
public class ScoreServer{
	public static void main(String[] args) throws Exception{
		HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1",Integer.parseInt(args[0])),0);
		server.createContext("/Scores.php",exchange->{
			for(String field : exchange.getRequestURI().getRawQuery().split("&")){
				System.out.println(URLDecoder.decode(field,"UTF-8"));
			}
			byte[] board=Files.readAllBytes(Paths.get(args[1]));
			exchange.sendResponseHeaders(200,board.length);
			exchange.getResponseBody().write(board);
			exchange.close();
		});
		server.start();
	}
}
