/*
 * Packs files and directory trees into a zip archive, and extracts archives from a file or a
 * stream into a target directory. zipFiles opens one ZipOutputStream and passes it to the
 * recursive addToZip, which writes one entry per regular file. unzip and unzipStream copy entries
 * back out and skip names that would land outside the target. Each public method first calls
 * PatchProxy.proxy and returns its result, if there is one, instead of running its own body.
 * Checked exceptions are rethrown undeclared through sneakyThrow, and a failed unzip removes the
 * target directory with deleteRecursively.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	/**
	 * Passed to every PatchProxy.proxy call here; a method runs its own body only when proxy
	 * returns null.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 压缩文件或文件夹
	 */
	@SuppressWarnings("unchecked")
	public static PathFile zipFiles(String parentPath, String zipName, List<String> srcFiles) {
		try {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parentPath, zipName, srcFiles}, null, changeQuickRedirect, true, "3e72a19a3cd8c29691ac42dc86708379");
			if (proxyResult != null) {
				return (PathFile) proxyResult.result;
			}
			srcFiles = (List<String>) ZeusTransformUtils.wrapperContextForParams(srcFiles, List.class, "jaldalix.plugin.union");
			// An empty list returns null before any archive file is created.
			if (srcFiles.isEmpty()) return null;

			ZipOutputStream out = null;
			BufferedOutputStream bufferedOut = null;
			PathFile zipOutFile = null;
			try {
				// The archive path is parentPath, a separator and zipName; missing parent
				// directories are created first.
				zipOutFile = new PathFile(parentPath + File.separator + zipName);
				if (zipOutFile.parentDir() != null) {
					zipOutFile.parentDir().mkdirs();
				}

				bufferedOut = new BufferedOutputStream(new SafeFileOutputStream(zipOutFile));
				out = new ZipOutputStream(bufferedOut);

				for (Object item : srcFiles) {
					String filePath = (String) ZeusTransformUtils.preCheckCast(item, String.class, "jaldalix.plugin.union");
					PathFile file = new PathFile(filePath);
					// Paths that do not exist are skipped without error.
					if (!file.exists()) { continue; }

					if (file.isDirectory()) {
						// A directory keeps its own name as the top folder, so "/a/logs" yields
						// entries like "logs/app.txt", while "/a/x.txt" with an empty prefix
						// yields "x.txt".
						addToZip(out, file, file.getName() + File.separator);
					} else {
						addToZip(out, file, "");
					}
				}

				out.flush();
			} finally {
				if (out != null) {
					try {
						// bufferedOut is closed in the inner finally, so it is released even if
						// closing the zip stream throws.
						out.closeEntry();
						out.close();
					} finally {
						bufferedOut.close();
					}
				}
			}
			return new PathFile(zipOutFile.getAbsolutePath());
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * 解压文件到指定目录
	 *
	 * @param zipIn        源文件
	 * @param targetFolder 解压缩的目标目录, 若不存在则创建
	 *
	 * @return 解压的目标目录
	 */
	public static PathFile unzip(PathFile zipIn, PathFile targetFolder) {
		try {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{zipIn, targetFolder}, null, changeQuickRedirect, true, "d87193bc0ebeb20ce2b60f1a901b0cfc");
			if (proxyResult != null) {
				return (PathFile) proxyResult.result;
			}
			ZipFile zip = null;
			BufferedInputStream in = null;
			BufferedOutputStream out = null;
			try {
				targetFolder.mkdirs();

				zip = new ZipFile(zipIn);
				byte[] buffers = new byte[2048];
				// The canonical target is computed once and compared against each entry's
				// canonical path.
				String targetCanonicalPath = targetFolder.getCanonicalPath();

				Enumeration<?> entries = zip.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) ZeusTransformUtils.preCheckCast(entries.nextElement(), ZipEntry.class, "jaldalix.plugin.union");
					// The entry name is appended raw, so ".." segments are only resolved by the
					// canonical check below.
					PathFile outFile = new PathFile(targetFolder.getPath() + File.separator + entry.getName());
					//不支持把文件解压到当前路径之外
					if (!isInsideFolder(outFile, targetCanonicalPath)) {
						continue;
					}

					// A directory entry only creates folders and writes no bytes.
					if (entry.isDirectory()) {
						outFile.mkdirs();
						continue;
					} else {
						File parentFile = outFile.getParentFile();
						if (!parentFile.exists()) {
							parentFile.mkdirs();
						} else {
							outFile.createNewFile();
						}
					}

					try {
						in = new BufferedInputStream(zip.getInputStream(entry));

						FileOutputStream fileOutputStream = new FileOutputStream(outFile);
						out = new BufferedOutputStream(fileOutputStream, 2048);
						int curBytes;

						// Data is copied in 2048-byte chunks through one buffer shared by all
						// entries.
						while ((curBytes = in.read(buffers, 0, 2048)) != -1) {
							out.write(buffers, 0, curBytes);
						}

						out.flush();
					} finally {
						// in and out are closed after every entry, because the next entry
						// reassigns them.
						if (out != null) {
							out.close();
						}
						if (in != null) {
							in.close();
						}
					}
				}
				return new PathFile(targetFolder.getPath());
			} catch (Exception e) {

				// Callback code 400 is dispatched before cleanup; IOExceptions are rethrown
				// unchanged and other exceptions are wrapped in an IOException.
				FileUtils.dispatchCallback(400);
				if (ZeusTransformUtils.instanceOf(e, IOException.class)) {
					//避免zip中有多个文件解压时失败的情况下，已经生成了部分文件
					deleteRecursively(targetFolder);
					throw e;
				} else {
					deleteRecursively(targetFolder);
					throw new IOException("Error when decompressing zip file.", e);
				}
			} finally {
				// The ZipFile is closed on success and on failure alike.
				if (zip != null) {
					zip.close();
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}


	/**
	 * 解压压缩流到指定目录
	 *
	 * @param in    压缩数据流
	 * @param outPath 解压缩的目标目录
	 */
	public static void unzipStream(InputStream in, PathFile outPath) {
		try {
			if (PatchProxy.proxy(new Object[]{in, outPath}, null, changeQuickRedirect, true, "9d054aa4792f30ed1311056d65bc37e8") != null) {
				return;
			}
			ZipInputStream zin = new ZipInputStream(in);
			try {
				ZipEntry ze;
				while ((ze = zin.getNextEntry()) != null) {
					String name = ze.getName();
					if (!TextUtils.isEmpty(name)) {
						//不支持把文件解压到当前路径之外
						if (name.contains("../")) {
							continue;
						}
						if(ze.isDirectory()) {
							// Drops the trailing slash of a directory entry, so "res/raw/" becomes
							// "res/raw".
							name = name.substring(0, name.length() - 1);
							new PathFile(outPath.getAbsolutePath() + File.separator + name).mkdirs();
						} else {
							PathFile file = new PathFile(outPath.getAbsolutePath() + File.separator + name);
							if(!file.parentDir().exists()){
								file.parentDir().mkdirs();
							}
							file.createNewFile();
							FileOutputStream stream = new FileOutputStream(file);
							try {
								byte[] buf = new byte[1024];
								int l;
								// zin.read returns -1 at the end of the current entry, so each
								// file gets only its own bytes.
								while ((l = zin.read(buf)) != -1) {
									stream.write(buf, 0, l);
									stream.flush();
								}
							} finally {
								stream.close();
							}
						}
					}
				}
			} finally {
				// Closing zin also closes the caller's stream.
				zin.close();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static boolean isInsideFolder(File file, String folderCanonicalPath) throws IOException {
		String path = file.getCanonicalPath();
		// With the folder "/data/out", the path "/data/outside/f" fails because it lacks the
		// prefix "/data/out/", while "/data/out" itself passes through the equals check.
		return path.equals(folderCanonicalPath) || path.startsWith(folderCanonicalPath.endsWith(File.separator) ? folderCanonicalPath : folderCanonicalPath + File.separator);
	}

	private static void addToZip(ZipOutputStream out, PathFile file, String dir) {
		try {
			if (PatchProxy.proxy(new Object[]{out, file, dir}, null, changeQuickRedirect, true, "761fa25cb9573f27982ea91eda11ac93") != null) {
				return;
			}
			if (!file.isDirectory()) {
				byte[] buffers = new byte[2048];
				int read;
				InputStream input = new BufferedInputStream(new FileInputStream(file));
				try {
					// The entry name is the accumulated folder prefix plus the file name.
					out.putNextEntry(new ZipEntry(dir + file.getName()));
					while ((read = input.read(buffers)) != -1) {
						out.write(buffers, 0, read);
					}
				} finally {
					input.close();
				}
			} else {
				// Only files get entries, so an empty directory adds nothing to the archive.
				PathFile[] files = file.listPathFiles();

				for (PathFile innerFile : files) {
					if (innerFile == null) { continue; }

					if (innerFile.isDirectory()) {
						// Subdirectories extend the prefix, and files inherit the current one.
						addToZip(out, innerFile, dir + innerFile.getName() + File.separator);
					} else {
						addToZip(out, innerFile, dir);
					}
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * 删除目录及其内容
	 *
	 * @param file 目录
	 * @return 是否删除成功
	 */
	private static boolean deleteRecursively(PathFile file) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, "910b4cc370aee426d6d37282684e742a");
		if (proxyResult != null) {
			return (Boolean) proxyResult.result;
		}
		if (null == file) {
			return false;
		}

		// A path that does not exist counts as already deleted.
		if (!file.exists()) {
			return true;
		}

		// A non-directory path returns false without being deleted.
		if (!file.isDirectory()) {
			return false;
		}

		PathFile[] children = file.listPathFiles();
		if (children != null && children.length > 0) {
			for (PathFile child : children) {
				if (child.isFile()) {
					// Deletion stops at the first child that cannot be removed, leaving the rest
					// in place.
					if (!child.delete()) {
						return false;
					}
				} else if (child.isDirectory()) {
					if (!deleteRecursively(child)) {
						return false;
					}
				}
			}
		}
		return file.delete();
	}

	// 不声明受检异常，原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so checked exceptions escape undeclared; the
		// RuntimeException return type lets callers write "throw sneakyThrow(t)".
		throw (T) thrown;
	}
}
